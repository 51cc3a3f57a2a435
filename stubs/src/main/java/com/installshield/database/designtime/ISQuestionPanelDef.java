// Stand-in (type only) for the installer framework's event database: a question panel definition.
package com.installshield.database.designtime;

public interface ISQuestionPanelDef extends ISPanelDef {
    void setHelp(String help);
}
