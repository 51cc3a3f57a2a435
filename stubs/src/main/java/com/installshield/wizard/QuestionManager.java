// Stand-in (type only) for the installer framework's generator of question-panel help, part of the event database.
package com.installshield.wizard;

import com.installshield.database.designtime.ISQuestionPanelDef;

public interface QuestionManager {
    String createQuestionHelp(ISQuestionPanelDef panel);
}
