/*
 * A wizard condition that holds when a named wizard bean property equals a configured string.
 * evaluateTrueCondition builds a "$W(bean.property)" expression, resolves it through the wizard
 * services, logs the expected and actual values, and compares them as exact, case-sensitive
 * strings. describe gives a readable form of the same test, and the setters supply the three
 * values it reads.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardBeanCondition;

/**
 *  Returns true when a WizardBean property equals a specified string.
 */
public class WizardStringCondition extends WizardBeanCondition
{

    private String wizardBeanName;
    private String propertyName;
    private String compareString;

    /**
     * Evaluates equality between a wizard property and a string.
     *
     * @return <code>true</code> if the wizard property is equal to the specified
     * string
     * <br><code>false</code> if it is not equal
     *
     */
    public boolean evaluateTrueCondition() {

    // For example, bean "PropertyHolder" and property "installLocale" give the expression
    // "$W(PropertyHolder.installLocale)".
    String result = getWizardBean().getServices().resolveString(
	new StringBuffer("$W(").append(getWizardBeanName()).append(".")
            .append(getPropertyName()).append(")").toString() );
    logEvent(this, "dbg",
      new StringBuffer()
      .append("Evaluating ").append(getWizardBeanName()).append(".")
      .append(getPropertyName()).append(" - ")
      .append("expecting ")
      .append(compareString).append(", actual value is ")
      .append(result).append(".")
      .toString() );

    // A null resolved value or a null compare string always yields false, so two nulls never count
    // as equal.
    if (result != null && compareString != null)
        if (result.equals( compareString ))
            return true;
         else
            return false;
     else
        return false;
    }

    public String defaultName() {
      return "Wizard String Condition";
    }

    public String describe() {
        // The word "not " appears only when getEvaluate() returns 2; otherwise the text reads "the
        // value of B.P must be X."
        return new StringBuffer("the value of ")
	    .append(getWizardBeanName()).append(".").
	    append(getPropertyName()).
	    append(" must ").append(getEvaluate() == 2 ?
	    "not " : "").append("be ").append(getCompareString()).append(".").toString();
    }

    public String getWizardBeanName() { return wizardBeanName; }
    public String getPropertyName()   { return propertyName; }
    public String getCompareString()  { return compareString; }

    public void setWizardBeanName( String value ) { wizardBeanName = value; }
    public void setPropertyName( String value )   { propertyName = value; }
    public void setCompareString( String value )  { compareString = value; }

}
