package com.ibm.installer.patch.wizardx.ascii;

import com.installshield.qjml.PropertyAccessible;
import com.installshield.wizardx.ascii.AbstractUpdate;
import com.installshield.wizardx.ascii.AddLine;
import com.installshield.wizardx.ascii.AsciiFileUpdateSupport;
import com.installshield.wizardx.ascii.ModifyFile;
import com.installshield.wizardx.ascii.ReplaceLine;
import com.installshield.wizardx.ascii.SearchLine;
import com.installshield.wizardx.ascii.Update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class ReplaceInstalledLine extends AbstractUpdate implements Update, Cloneable, PropertyAccessible { 

	
	private int replaceOption;
	private static int BEGIN_OF_LINE = 0;
	private static int END_OF_LINE = 1;
	private static int SEARCH_EVERY = 2;
	private static int SEARCH_FIRST = 0;
	private static int SEARCH_LAST = 1;



	private String oldLine;
	private String[] newLines;
	public String valuable=null;

	private String installedFilePath;

	public final static String TYPE_DESCRIPTION = "Replace Line/Text";
	
	public static final int LINE = 0;
	public static final int TEXT = 1;
	// lines starting with this word (alone or before a blank) or with "#" are comments, skipped while searching
	private String commentWord = "rem";
	

/**
 * Return a short description of this update.
 *
 * @return description of update
 */
public String getShortDescription() {
	String desc = new String();
	if ( getReplaceOption() == TEXT ) {
		desc = ( new StringBuffer( "Replace Old Text: " ) ).
			append( getOldLine() ).
			append( " with New Text: " ).toString();
	}
	else {
		desc = "Replace Installed Old Line with New Line(s): ";
	}
	return desc.concat( formatNewLines() );
}
	
	public String getTypeDescription() {
		return "Replace Installed Line/Text";
	}
	public static void main(String[] args){
		ReplaceInstalledLine update = new ReplaceInstalledLine();
		String[] tokens =update.getPatchToken("%crossword/l;kajsdf;lasjdfas;dlfkjasdf/kjkjlkjlkjlkj","%crosswor");
		for(int i=0;i<tokens.length;i++){
			System.out.println("tokens:"+tokens[i]);
		}
	}

/**
 * Return the type description.
 *
 * @return description of update
 */
public static String getTYPE_DESCRIPTION() {
	return "Replace Line/Text";
}

	public String[] getNewLines() {
		return newLines;
	}

	public String getOldLine() {
		return oldLine;
	}

/**
 * Return the option for replacing either the entire line or just the
 * requested text in the line, or for adding a line. The values used are
 * LINE, TEXT and SEARCH_EVERY.
 *
 * @return replaceOption value
 */
public int getReplaceOption() {
	return replaceOption;
}
	
/**
 * Set the new line or lines.
 *
 * @param newLines lines that should be placed into the file
 */
public void setNewLines(String[] newLines) {
	this.newLines = newLines;
}

/**
 * Set the line or text that should be replaced.
 *
 * @param oldLine line that should be replaced
 */
public void setOldLine(String oldLine) {
	this.oldLine = oldLine;
}

/**
 * Set the option for replacing either the entire line or just the
 * requested text in the line, or for adding a line. The values used are
 * LINE, TEXT and SEARCH_EVERY.
 *
 * @param value value to be used for replacement
 */
public void setReplaceOption(int value) {
	this.replaceOption = value;
}
	
/**
 * Return a copy of this update object.
 *
 * @return object that is a copy of this object
 */
public Object clone() {
	
	ReplaceInstalledLine r = (ReplaceInstalledLine)super.clone();
	r.replaceOption = this.replaceOption;
	r.oldLine = this.oldLine;
	// The clone shares the same newLines array, so changing its elements affects both objects.
	r.newLines = this.newLines;	
	return r;
}

/**
 * Check that required values (such as the new lines to be inserted)
 * are available.
 * 
 * @param afus reference needed to log results
 */
public void verify( AsciiFileUpdateSupport afus ) {
	// This only logs warnings. execute still runs with the values as they are.
	if ( getNewLines() == null || getNewLines().length == 0 ||
		 ( getNewLines().length == 1 && getNewLines()[ 0 ].length() == 0 ) )
		afus.logEvent( this, "wrn", "Replace Line/Text requires New Line(s)." );
	if ( getReplaceOption() == TEXT && ( getOldLine() == null || getOldLine().
		length() == 0 ) )
		afus.logEvent( this, "wrn", "Replace Line/Text requires Old Line if replacing Text." );
}

/**
 * Format some portion of the array of new lines for use in the
 * getShortDescription() method. This will return a formatted string
 * consisting of a chunk of the lines from the array. If everything
 * will fit, then it consists of all the lines. If everything will not
 * fit, then the last line shown is cut off.
 *
 * @return formatted short description of array
 */
private String formatNewLines() {
	String[] lines = getNewLines();
	if ( lines == null || lines.length <= 0 )
		return "";

	StringBuffer sb = new StringBuffer();
	// Only line text counts against the 30-character budget, not the ", " separators. Example:
	// lines of 10 and 25 characters give the first line whole, then the first 20 characters of the
	// second plus "...".
	int avail = 30;
	for ( int i=0; avail > 0 && i < lines.length; i++ ) {
		if ( i > 0 )
			sb.append( ", " );
		String tmp = lines[ i ];
		if ( tmp.length() > avail )
			sb.append( ( new StringBuffer( tmp.substring( 0, avail ) ) ).
				append( "..." ).toString() );
		else
			sb.append( tmp );
		avail -= tmp.length();
	}

	return sb.toString();
}

	public String getInstalledFilePath(){
		return installedFilePath;
	}

	public void setInstalledFilePath(String value){
		this.installedFilePath=value;
	}

	public String getValuable(){
		return valuable;
	}

	public void setValuable(String value){
		this.valuable=value;
	}
	/**
 * Return the non-comment lines of a file that contain all tokens in order,
 * or null if none can be found.
 *
 * @param filePath path of the file to search
 * @param tokens the tokens that must appear in the line, in order
 * @param option SEARCH_EVERY returns the line following each match instead
 * @return lines found in the file
 */
	protected String[] getNewLines(String filePath,String[] tokens,int option){
	int j=0;
	SearchLine t = new SearchLine();
	String[] tmpTokens = new String[tokens.length];
	for(j=0;j<tokens.length;j++){
		tmpTokens[j]=""+tokens[j]+"";
	}
	t.setTokens(tmpTokens);
	java.util.ArrayList lines = new java.util.ArrayList();
	BufferedReader reader = null;
	try{	
		File file = new File(filePath);
		FileReader in = new FileReader(file);
		reader = new BufferedReader(in);
		String content="";
		String fileLine=reader.readLine();
		while(fileLine!=null){
			if((fileLine+" ").toLowerCase().startsWith(commentWord+" ")||fileLine.toLowerCase().startsWith(commentWord+"\t")||fileLine.toLowerCase().startsWith("#")){
			fileLine=reader.readLine();
			}else{
			boolean match=true;
				int last = 0;
			for(j=0;j<tokens.length;j++){
				// Tokens must appear in order: each search starts just past the end of the
				// previous match, and the test is case-sensitive, while the comment-prefix test
				// above ignores case.
				int pos = fileLine.indexOf(tokens[j],last);
				if(pos==-1){
						match = false;
						break;
				}else{
						last=pos+tokens[j].length();
						
				}
			}
				if(match){	
					// With SEARCH_EVERY the line after the match is returned instead, and that
					// line is not itself tested for a match. A match on the last line adds nothing
					// and ends the search, keeping earlier matches.
					if(option==SEARCH_EVERY){
						fileLine = reader.readLine();
						if(fileLine==null)
							break;
					}
					lines.add(fileLine);
					System.err.print("matched");
					
					for(j=0;j<tokens.length;j++){
					System.err.print(tokens[j]);
					}
					System.err.println();
				}
					fileLine=reader.readLine();
			}
			}
		if(lines.size()==0){
			System.err.print("Can not find the matched line:");
			for(j=0;j<tokens.length;j++) {
				System.err.print(tokens[j]);
			}
			System.err.println();
			return null;
		}else{
		if(lines.size()>1){
			System.out.println("**********************Caution*****************");
			System.out.println("Multiple match!,match size:"+lines.size());
				
		}
		String[] result =new String[lines.size()];
		for(j=0;j<lines.size();j++){
			result[j]=(String)lines.get(j);
		}
		
		return result;
		}
	}catch(Exception e){
		System.out.println(e.getMessage());
		e.printStackTrace();
		return null;
	}finally{
		if(reader!=null)
			try{ reader.close(); }catch(Exception e){}
	}
	}
	protected String[] getPatchToken(String patch,String replacePattern){
		// Tab, "/" and "\" become spaces too, so path parts split into separate tokens. Example:
		// "$(HOME)/bin/run" with "$" loses "$(HOME)", then becomes "bin run", giving
		// ["bin","run"].
		String[] separators = {"	","/","\\"};
		String[] result = new String[2];
		// With "$", only the first "$...)" span is removed, or, if there is no "$", the first
		// "%...%" span. Any other pattern is removed at every occurrence.
		if (replacePattern.equals("$")){
			int j=patch.indexOf("$");
			if(j!=-1){
				int t= patch.indexOf(")",j);
				if(t!=-1)
					patch=replaceAll(patch,patch.substring(j,t+1)," ");
			}else{
				j=patch.indexOf("%");
				if(j!=-1){
					
					int k=patch.indexOf("%",j+1);
					if(k!=-1)
					patch=replaceAll(patch,patch.substring(j,k+1)," ");
					else
					patch=replaceAll(patch,replacePattern," ");
				}
			}
		}else{
			patch=replaceAll(patch,replacePattern," ");
		}
		for(int t=0;t<separators.length;t++)
			patch=replaceAll(patch,separators[t]," ");
		patch=patch.trim();
		// Runs of spaces give empty tokens, and an empty token matches at the current position in
		// getNewLines, so it does not block a match. An empty patch gives [""].
		result=stringSplit(patch,' ');
		return result;

	}
	private String replaceAll(String source,String pattern,String newstring){
		// An empty pattern would be found at every position and never advance, so the source is
		// returned unchanged.
		if(pattern.length()==0)
			return source;
		int last=0;
		String result="";
		while(true){
			int current=source.indexOf(pattern,last);
			if(current!=-1){
				result=result+source.substring(last,current)+newstring;
				last=current+pattern.length();
			}else{
				result=result+source.substring(last);
				break;
			}
		}
		return result;
	}
	private String[] stringSplit(String source,char symbol){
		int last=0;
		java.util.ArrayList a=new java.util.ArrayList();
		while(true){
			int current = source.indexOf(symbol,last);
			if(current!=-1){
				a.add(source.substring(last,current));
				last = current + 1;
			}else{
				a.add(source.substring(last));
				break;
			}
		}
		
		if(a.size()==0)
			return new String[0];
		String[] result = new String[a.size()];
		for(int i=0;i<a.size();i++){
		result[i]=(String)a.get(i);
		}
		return result;
	}
	
/**
 * This method replaces lines or text in a text file located on the target
 * system.
 *
 * @param mf bean that specifies where the file is to be written
 * @return true if replacement succeeded, false otherwise
 */

public boolean execute(ModifyFile mf) {
	String currentfile="";
	try{
		
		currentfile=mf.getFile();
		System.out.println("Ordinary File Path:"+installedFilePath);
		// The field is overwritten with the resolved path, so a later call resolves the
		// already-resolved value.
		this.installedFilePath=mf.resolveString(this.installedFilePath);
		String[] tokens=null;
		String valuableInNewFile;
		String line;
		System.out.println("the parameter need matched:"+valuable);
		// "AnyValue" skips the lookup in mf's file. A null valuable throws here and execute
		// returns false.
		if(valuable.equals("AnyValue")){
			valuableInNewFile=valuable;
		}else{
			tokens=new String[]{valuable};
			String[] found=getNewLines(mf.getFile(),tokens,this.replaceOption);
			if(found==null)
				return false;
			else
				valuableInNewFile=found[0];
		}

		System.out.println("the ordinary line in new File:"+valuableInNewFile);
		System.out.println("update target in new File:"+this.newLines[0]);

		if(this.replaceOption==SEARCH_EVERY){
				System.out.println("update type: Add Line.");
				if(valuableInNewFile.equals("AnyValue")){
					tokens=getPatchToken(this.newLines[0],"$");
					// replaceOption-1 is 1, not SEARCH_EVERY, so the matching line itself is
					// returned rather than the line after it.
					String[] found=getNewLines(this.installedFilePath,tokens,this.replaceOption-1);
					if(found==null)
						return false;
					line=found[0];
				}else{
					tokens=getPatchToken(this.newLines[0],"$");
					int option=this.replaceOption-1;
					// A single token of at most one character is too weak to locate a line. In
					// that case the words of valuable are used instead, with SEARCH_EVERY, so the
					// line following it is taken.
					if(tokens.length==1&&tokens[0].trim().length()<2){
						System.out.println("tokens[0] length:"+tokens[0].trim().length());
						tokens=getPatchToken(this.valuable,"");
						option=this.replaceOption;
					}
					// If nothing is found, indexing the null result throws, and the catch below
					// makes execute return false.
					line=getNewLines(this.installedFilePath,tokens,option)[0];
				}
				
			System.err.println("the updated line in old file"+line);

			// This search must run before AddLine, because it repositions mf on valuable with
			// comment lines ignored and case respected.
			if(mf.getReturnPosition()==BEGIN_OF_LINE){
				System.out.print("this is begin of line, should change to end of line");
				SearchLine t=new SearchLine();
				t.setRespectCase(true);
				t.setReturnPosition(END_OF_LINE);
				t.setTokens(new String[]{valuable});
				t.setOccurrenceFrequency(0);
				t.setIgnoreCommentLines(true);
				t.execute(mf);
			}
			
			AddLine t = new AddLine();
			t.setLocation(2);
			t.setAddOption(0);
			t.setTextLines(new String[]{line});
			return t.execute(mf);
			
		}else{
			if(this.replaceOption==TEXT ){
				// When the new line assigns valuable, searching for valuable and "=" finds the
				// installed assignment whatever its value.
				if(this.newLines[0].trim().indexOf(valuable+"=")!=-1){
					System.out.println("update type: set variable.");
					tokens=new String[]{valuable,"="};
				}else{
					System.out.println("update type: Replace Text.");
					tokens=getPatchToken(valuableInNewFile,valuable);
				}
			}else{
				System.out.println("update type: Replace Line.");
				// The tokens are the rest of the matched new-file line with valuable removed. If
				// almost nothing is left, the tokens of the first new line are used instead.
				tokens=getPatchToken(valuableInNewFile,valuable);
				if(tokens.length==1&&tokens[0].trim().length()<2){
					System.out.println("tokens[0] length:"+tokens[0].trim().length());
					tokens=getPatchToken(this.newLines[0],"$");
				}
			}

			line=this.getNewLines(this.installedFilePath,tokens,this.replaceOption)[0];
			System.err.println("the updated line in old file:"+line);
			
			ReplaceLine t=new ReplaceLine();
			t.setNewLines(new String[] {line});
			t.setReplaceOption(LINE);	
			return t.execute(mf);
		}
	}catch(Exception e){
		System.out.print("the files:"+currentfile +" maybe  not update correctly, please check that");
		return false;
		}
		
	
}
protected String[] getTokens(String patch,String currentFile,int replaceOption){
	String[] tokens=new String[3];
			if(replaceOption==LINE){
				// This uses the same token derivation as the Replace Line branch of execute.
				tokens=getPatchToken(patch,this.valuable);
					}
			if(tokens.length==1&&tokens[0].trim().length()<2){
				System.out.println("tokens[0] length:"+tokens[0].trim().length());
				tokens=getPatchToken(this.newLines[0],"$");
			}
	return tokens;
}

}
