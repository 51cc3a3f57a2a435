/*
 * Builds a status bean describing the running server, with its install path, database name and
 * version numbers, in doAction, and hands it out through getServerInfo, which returns null until
 * doAction has run.
 */
package com.ibm.tlcm.actions.server;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.it.rome.itam.utils.system.Version;
import com.ibm.it.rome.slm.system.SlmRoot;
import com.ibm.license.mgmt.service.beans.ServerInfoStatusBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

public class ServerInfoAction extends AbstractAction
{
  

   public static final String COPYRIGHT  = Copyright.COPYRIGHT_2007; 

   
   /**
    * Stays null until doAction runs; each call to doAction replaces it with a fresh bean.
    */
   ServerInfoStatusBean serverInfo =  null; 

   
   /* (non-Javadoc)
    * @see com.ibm.tlcm.actions.AbstractAction#doAction()
    */
   @Override
   protected void doAction() throws SlmException
   {
     this.serverInfo = new ServerInfoStatusBean();  
     this.serverInfo.setInstallPath( SlmRoot.getInstance().getInstallPath()); 
     // The database name is a fixed literal, not read from configuration.
     this.serverInfo.setDbName("TLMA"); 
     this.serverInfo.setServerVer(Version.CURRENT_VERSION); 
     this.serverInfo.setBuildVer(Version.BUILD_VERSION); 

   }
   
   
   /**
     * @return Returns the serverInfo.
     */
    public ServerInfoStatusBean getServerInfo()
    {
      return this.serverInfo;
    }
  
   
}
