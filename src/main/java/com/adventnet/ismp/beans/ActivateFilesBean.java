/*
 * Switches product beans on or off by the product the user picked. At build time it checks that
 * the all-files list and the per-product config file names are set and parallel. It then packs
 * each file into the installer under this bean's id and declares the services it needs. At run
 * time it resolves selectedProduct and finds its index in productName. It sets "active" to false
 * for every bean id in the all-files list, then to true for those in the matching config file.
 */
package com.adventnet.ismp.beans;

import com.adventnet.ismp.beans.utils.FileBuildUtils;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.util.StringTokenizer;

public class ActivateFilesBean extends WizardAction 
{
	/**
	 * Used as a file name: its resolved value names the file listing every bean id to deactivate.
	 */
	private String allFilesBeanId = "";
	/**
	 * Parallel to productName: the product at index i activates the beans listed in
	 * confFileName[i]; build rejects empty or unequal-length arrays.
	 */
	private String[] confFileName = new String[0];
	private String[] productName = new String[0];
	private String selectedProduct = "";
	/**
	 * Set only in execute; setActivate depends on it, so it must run after the lookup there.
	 */
	private ProductService ps = null;
	private String description = "";

	/**
	 * Sets the description value.
	 */
	public void setDescription(String value) {
		description=value;
	}

	/**
	 * Returns the description value.
	 */
	public String getDescription() {
		return description;
	}

	/*
	 * Returns allFilesBeanId
	 */
	public String getAllFilesBeanId() 
	{
		return(allFilesBeanId);
	}

	/**
	 * Sets allFilesBeanId
	 */
	public void setAllFilesBeanId(String value) 
	{
		allFilesBeanId = value;
	}

	/**
	 * Returns confFileName
	 */
	public String[] getConfFileName() 
	{
		return(confFileName);
	}

	/**
	 * Sets confFileName
	 */
	public void setConfFileName(String[] value) 
	{
		confFileName = value;
	}

	/**
	 * Returns productName
	 */
	public String[] getProductName() 
	{
		return(productName);
	}

	/**
	 * Sets productName
	 */
	public void setProductName(String[] value) 
	{
		productName = value;
	}

	/**
	 * Returns selectedProduct
	 */
	public String getSelectedProduct() 
	{
		return(selectedProduct);
	}

	/**
	 * Sets selectedProduct
	 */
	public void setSelectedProduct(String value) 
	{
		selectedProduct = value;
	}

	/**
	 * Invoked by Wizard Builder to integrate logic into a Wizard.
	 */
	public void build(WizardBuilderSupport support) 
	{
		try
		{
			// Empty values are rejected like nulls; the exceptions thrown here are caught below
			// and cancel the build.
			if ((allFilesBeanId == null) || (allFilesBeanId.length() <= 0))
			{
				throw new NullPointerException("allFilesBeanId cannot be null");
			}
			if ((confFileName == null) || (confFileName.length <= 0))
			{
				throw new NullPointerException("confFileName cannot be null");
			}
			if ((productName == null) || (productName.length <= 0))
			{
				throw new NullPointerException("productName cannot be null");
			}
			if ((confFileName != null) && (productName != null))
			{
				if(confFileName.length != productName.length)
				{
					throw new Exception("Array length should match");
				}
			}
			super.build(support);
			// Each file is stored with this bean's id; execute later reads it back through
			// getResource.
			FileBuildUtils.buildFile(resolveString(allFilesBeanId), getBeanId(), support);
			for(int i=0; i<confFileName.length;i++)
			{
				FileBuildUtils.buildFile(resolveString(confFileName[i]), getBeanId(), support);
			}
			support.putRequiredService("productService");
			support.putRequiredService("exitCodeService");
			support.putClass(FileBuildUtils.class.getName());
		}
		catch (Exception e) 
		{
			// Any validation or packaging failure is logged and cancels the whole build instead of
			// propagating.
			support.logEvent(this,"err",e);
			support.setBuildCanceled(true);
		}
	}
	
	/**
	 * Invoked by Wizard Engine to perform wizard action.
	 */	
	public void execute(WizardBeanEvent evt)
	{
		// Stays -1 when no product name matches, which selects the error exit below.
		int selectedProductNo = -1;
		
		getState().setStatusDescription(resolveString(description));
		// The local copy shadows the field so the resolved value is compared, not the raw
		// expression.
		String selectedProduct = resolveString(this.selectedProduct);
		logEvent(this,"dbg","Selected Product = "+selectedProduct);
		try
		{
			super.execute(evt);

			ps = (ProductService)getService("productService");
			if(confFileName != null && productName != null)
			{
				// Comparison is case-sensitive, and with duplicate names the first match wins.
				for(int i=0; i<productName.length; i++)
				{
					if (selectedProduct.equals(productName[i]))
					{
						selectedProductNo = i;
						break;
					}
				}
				if(selectedProductNo != -1)
				{
					// Deactivating all first and then activating the selection means a bean id in
					// both files ends up active.
					setActivate(resolveString(allFilesBeanId),"false");
					setActivate(resolveString(confFileName[selectedProductNo]),"true");
				}
				else
				{
					// For selectedProduct "X" and bean id "act" this reads "Invalid value(X) for
					// act.selectedProduct".
					String errorMessage = "Invalid value(" + selectedProduct + ") for " + getBeanId() + ".selectedProduct";
					logEvent(this,"err", errorMessage);
					logEvent(this,"err","abnormal exit");
					getWizard().exit(1001,errorMessage);
				}
			}
		}
		catch(ServiceException e)
		{
			// A failed service lookup ends the wizard with exit code 1001 and no message.
			logEvent(this,"err",e);
			getWizard().exit(1001);
		}
	}

	/**
	 * Sets the active property of every bean listed in the given file.
	 */	
	private void setActivate(String filename,String activate)
	{
		try		
		{
			// The loop sits inside this try, so a failure on one bean id is logged and the ids
			// after it are skipped.
			String content = FileBuildUtils.getfilecontent(getResource(createStorageName(filename)));
			// Each non-empty line is one bean id. Consecutive newlines yield no empty token; CR LF
			// line ends count as one.
			StringTokenizer tokens = new StringTokenizer(content, "\r\n");
			while(tokens.hasMoreTokens())
			{
				String beanId = tokens.nextToken(); 
				ps.setProductBeanProperty("/product.xml",beanId,"active",activate);
				logEvent(this,"dbg","Bean Id = "+beanId+" Active = "+activate);
			}
		}
		catch(Exception e)
		{
			logEvent(this,"err",e);
		}	
	}
	/**
	 * Builds the name used to find the packaged file: the bean id, an underscore, then the name
	 * FileUtils.getName gives for the path.
	 */
	private String createStorageName(String filename) 
	{
		return getBeanId()+"_"+(FileUtils.getName(filename));
	}
}
