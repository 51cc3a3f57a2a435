/*
 * Checks that a license input file belongs to a given product and that its keyed entries still
 * match their stored keys; run from the command line, it exits with status 0 on success or prints
 * a reason and exits with 1. process parses the file, takes the first user and that user's first
 * ID to find the product details, and compares the product name. Only if that passes does
 * isValidFile recompute two keys from the same parsed state (user, userName, data) and compare
 * them with keys stored in the file. Each failure stores a message in reason, which getReason
 * returns afterwards.
 */
package com.adventnet.ismp.beans;

import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.Encode;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.User;

import java.util.ArrayList;
import java.util.Vector;

public class CheckValidXmlFile
{
	String[] users = null;
	Vector userVec = new Vector();
	private User user = null;
	private DataClass data = null;
	private String reason = null;
	private String userName = null;
	CheckValidXmlFile() 
	{
	}

	/**
	 * args[0] is the expected product name and args[1] the license file path; fewer than two
	 * arguments throws before any check runs.
	 */
	public static void main(String[] args) 
	{
		CheckValidXmlFile obj = new CheckValidXmlFile();
		if(obj.process(args[0], args[1]))
		{
			System.exit(0);
		}
		else
		{
			System.out.println(obj.getReason());
			System.exit(1);
		}
	}

	public boolean process(String prodName, String licenseFileName)
	{
		if( licenseFileName == null )
		{
		    reason = "Input License file not Found.";
			return false;
		}
		int i = 0;
		InputFileParser inputParser = null;
		ArrayList userList = null;
		Details details = null;
		String productName = null;
		try
		{
		    // Any exception from parsing or lookups, including a null prodName reaching equals, is
		    // caught below and reported only as PARSE_ERROR.
		    inputParser = new InputFileParser(licenseFileName);
			data = inputParser.getDataClass();
			userList = data.getUserList();
			if(userList == null || userList.isEmpty())
			{
			    reason = "The Trial Input file does not contain user";
				return false;
			}
			// Only the first listed user and that user's first ID are examined; any others are
			// ignored.
			userName = (String)userList.get(0);
			user = data.getUserObject(userName);
			if(user == null)
			{
			    reason = "The Trial Input file does not contain user";
				return false;
			}
			ArrayList iDs = user.getIDs();
			if(iDs.isEmpty())
			{
			    reason = "The Trial Input file does not contains the map ID";
				return false;
			}
			String mapId = (String)iDs.get(0);
			details = data.getDetails(mapId);
			if(details == null)
			{
			    reason = "The Trial Input file does not contains the details object";
			    return false;
			}
			productName = details.getProductName();
			System.out.println("ProductName in Input File : "+productName);
			if(!prodName.equals(productName))
			{
			    reason = "Invalid License File. Product Name does not match.";
			    return false;
			}
		}
		catch(Exception e)
		{
		    reason = "PARSE_ERROR";
		    return false;
		}
		// isValidFile reads user, userName and data set above, so it runs only after every check
		// here has passed.
		boolean checkResult = isValidFile();
		return checkResult;
	}
	private boolean isValidFile() 
	{
		int i = 0;
		String compName = null;
		String mailId = null;
		String macId = null;
		String createDate = null;
		String maxDay = null;
		String maxPeriod = null;
		String licType = null;
		String noOfRT = null;
		String emailRestrict = null;
		String genDate = null;
		String trialPeriod = null;
		String trialPolicy = null;
		compName = user.getCompanyName();
		mailId = user.getMailId();
		macId = user.getMacId();
		createDate = user.getExpiryDate();
		maxDay = user.getNumberOfDays();
		maxPeriod = user.getNumberOfDays();
		licType = user.getLicenseType();
		noOfRT = user.getNoOfRTLicense();
		emailRestrict = user.getEmailRestrict();
		genDate = user.getGeneratedDate();
		trialPeriod = user.getMaxTrialPeriod();
		trialPolicy = user.getTrialMACPolicy();
		// The per-user key stored in the file must equal the one Encode.getKey rebuilds from the
		// user's fields, with the four null arguments passed as they are.
		String firstKey=user.getKey();
		String secondKey = Encode.getKey(userName, compName, mailId, macId, createDate, maxDay, licType, null, null, null, null, noOfRT, emailRestrict, genDate, trialPeriod, trialPolicy);
		if(firstKey.equals(secondKey))
		{
			i=1;
		}
		else
		{
		    reason = "Invalid License File. File entries might have been changed.";
		    return false;
		}
		if(i==1)
		{
		    // The second check rebuilds the whole-file key from the parsed key buffer and compares
		    // it with the stored license file key.
		    String finalKey = data.getLicenseFileKey();
		    String generatedKey=Encode.getFinalKey(data.getWholeKeyBuffer());
		    if(generatedKey.equals(finalKey))
		    {
		        return true;
		    }
		    else
		    {
		        reason = "Invalid License File. File entries might have been changed.";
		        return false;
		    }
		}
		else
		{
		    reason = "Invalid License File. File entries might have been changed.";
		    return false;
		}
    }
	
    /**
     * Returns null until a check fails, and still null after a successful run.
     */
    public String getReason()
    {
        return reason;
    }
}
