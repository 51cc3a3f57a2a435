package com.installshield.wizardx.conditions;

import com.installshield.wizard.WizardBean;
import com.installshield.wizardx.panels.GenericUserInputPanel;

/**
* This class defines runtime settings for the Generic User Input Condition bean.
*/

public class GenericUserInputCondition extends com.installshield.wizard.WizardBeanCondition 
{

    //
    // For matchType property
    //
    static public int AT_LEAST_ONE_MATCH = 1;
    /**
     * These codes reuse 1, 2 and 3 across the three properties, so a value meant for one property
     * is accepted by another without complaint. The fields are not final, so reassigning one
     * changes what every check below compares against.
     */
    static public int ALL_MATCH = 2;
    static public int NO_MATCH = 3;
    
    //
    // For comparisonType property
    //
    static public int NUMERIC = 1;
    static public int CASE_SENSITIVE_ALPHA_NUMERIC = 2;
    static public int CASE_INSENSITIVE_ALPHA_NUMERIC = 3;

    //
    // For comparison property
    //
    static public int EQUAL_TO = 1;
    static public int LESS_THAN = 2;
    static public int LESS_THAN_OR_EQUAL_TO = 3;
    static public int GREATER_THAN = 4;
    static public int GREATER_THAN_OR_EQUAL_TO = 5;
    static public int NOT_EQUAL_TO = 6;

	private String sourceBeanId = "";
	private String fieldName = "";
	private String[] values = new String[0];
	/**
	 * The configured values as resolved for the current evaluation.
	 */
	private String[] resolvedValues = new String[0];

	/**
	 * Defaults: case-sensitive equality, true if any configured value matches.
	 */
	private int comparison = EQUAL_TO;
	private int comparisonType = CASE_SENSITIVE_ALPHA_NUMERIC;
	private int matchType = AT_LEAST_ONE_MATCH;
	

    /**
	* @param configuredValue int
	* @param inputValue int
    * @return boolean
    */
	private boolean compareNumericValues( int configuredValue, int inputValue) {
		// LESS_THAN holds when configured < input, so configured 5 and input 8 gives true. An
		// unknown comparison code always yields false.
		boolean comparisonSuccessful = false;

		if( comparison == EQUAL_TO) {
			if( configuredValue == inputValue) comparisonSuccessful = true;
		}
		else if( comparison == NOT_EQUAL_TO) {
			if( configuredValue != inputValue) comparisonSuccessful = true;
		}
		else if( comparison == LESS_THAN) {
			if( configuredValue < inputValue) comparisonSuccessful = true;
		}
		else if( comparison == LESS_THAN_OR_EQUAL_TO) {
			if( configuredValue <= inputValue) comparisonSuccessful = true;
		}
		else if( comparison == GREATER_THAN) {
			if( configuredValue > inputValue) comparisonSuccessful = true;
		}
		else if( comparison == GREATER_THAN_OR_EQUAL_TO) {
			if( configuredValue >= inputValue) comparisonSuccessful = true;
		}

		return comparisonSuccessful;
	}
	


    /**
	* @param configuredValue String
	* @param inputValue String
	* @param caseSensitive boolean
    * @return boolean
    */
	private boolean compareStringValues( String configuredValue, String inputValue, boolean caseSensitive) {
		// Only when the comparison is not case-sensitive are both strings lowercased before
		// comparing.
		boolean comparisonSuccessful = false;

        //
        // use lowercase for the comparison
        //
		if( !caseSensitive) {
			configuredValue = configuredValue.toLowerCase();
			inputValue = inputValue.toLowerCase();
		}

		// compareTo orders strings character by character, so "10" sorts before "9". Use NUMERIC
		// for numbers.
		int order = configuredValue.compareTo( inputValue);

		if( comparison == EQUAL_TO) {
			if( order == 0) comparisonSuccessful = true;
		}
		else if( comparison == NOT_EQUAL_TO) {
			if( order != 0) comparisonSuccessful = true;
		}
		else if( comparison == LESS_THAN) {
			if( order < 0) comparisonSuccessful = true;
		}
		else if( comparison == LESS_THAN_OR_EQUAL_TO) {
			if( order <= 0) comparisonSuccessful = true;
		}
		else if( comparison == GREATER_THAN) {
			if( order > 0) comparisonSuccessful = true;
		}
		else if( comparison == GREATER_THAN_OR_EQUAL_TO) {
			if( order >= 0) comparisonSuccessful = true;
		}

		return comparisonSuccessful;
	}
	


    /**
	* @param userInput String[]
    * @return boolean
    */
	private boolean compareValues( String[] userInput) {
		// A matchType other than the three codes always yields false.
		boolean comparisonSuccessful = false;

		if( matchType == ALL_MATCH) {
			comparisonSuccessful = evaluateAllMatch( userInput);
		}
		else if( matchType == AT_LEAST_ONE_MATCH) {
			comparisonSuccessful = evaluateAtLeastOneMatch( userInput);
		}
		else if( matchType == NO_MATCH) {
			comparisonSuccessful = evaluateNoMatch( userInput);
		}

		return comparisonSuccessful;
	}
	

    public String defaultName() {
        return "GenericUserInputCondition";
    }
    

    public String describe() {
        return "User input condition";
    }
    

    /**
	* @param userInput String[]
    * @return boolean
    */
	private boolean evaluateAllMatch( String[] userInput) {
		// Two empty arrays give true.
		boolean comparisonSuccessful = true;

		try {
			// The input must have exactly as many entries as there are configured values, or the
			// result is false.
			if( userInput.length == resolvedValues.length) {
				for( int i = 0; i < resolvedValues.length && comparisonSuccessful; i++) {
					boolean valueMatched = false;

					// Input entries may be reused: configured {"a","a"} against input {"a","b"}
					// passes, because both "a"s match the same entry.
					for( int j = 0; j < userInput.length && !valueMatched; j++) {
						if ( comparisonType == NUMERIC) {
							valueMatched = compareNumericValues( Integer.parseInt( resolvedValues[i]), Integer.parseInt( userInput[j]));
						}
						else {
							valueMatched = compareStringValues( resolvedValues[i], userInput[j], (comparisonType == CASE_SENSITIVE_ALPHA_NUMERIC));
						}
					}

					comparisonSuccessful = valueMatched;
				}
			}
			else {
				comparisonSuccessful = false;
			}
		}
		catch ( Exception exc) {
			// Reached when NUMERIC parsing fails, for example on the input "abc"; the condition
			// becomes false.
			logEvent( this, "err", "Generic user input condition " + exc.getMessage());
			comparisonSuccessful = false;
		}

		return comparisonSuccessful;
	}
	

    /**
	* @param userInput String[]
    * @return boolean
    */
	private boolean evaluateAtLeastOneMatch( String[] userInput) {
		// Empty configured values or empty input give false.
		boolean comparisonSuccessful = false;

		try {
			for( int i = 0; i < resolvedValues.length && !comparisonSuccessful; i++) {
				boolean valueMatched = false;

				for( int j = 0; j < userInput.length && !valueMatched; j++) {
					if ( comparisonType == NUMERIC) {
						valueMatched = compareNumericValues( Integer.parseInt( resolvedValues[i]), Integer.parseInt( userInput[j]));
					}
					else {
						valueMatched = compareStringValues( resolvedValues[i], userInput[j], comparisonType == CASE_SENSITIVE_ALPHA_NUMERIC);
					}
				}

				comparisonSuccessful = valueMatched;
			}
		}
		catch ( Exception exc) {
			logEvent( this, "err", "Generic user input condition " + exc.getMessage());
			comparisonSuccessful = false;
		}

		return comparisonSuccessful;
	}
	

    /**
	* @param userInput String[]
    */
	private boolean evaluateNoMatch( String[] userInput) {
		// A parse failure makes evaluateAtLeastOneMatch return false, so this returns true in that
		// case.
		return !evaluateAtLeastOneMatch( userInput);
	}
	

    /**
    * Compares the configured values with the user input of the source panel's field.
    */
    protected boolean evaluateTrueCondition() {
		boolean conditionTrue = false;
	
		String[] userInput = null;	

		// A missing bean id or field name is logged, and the condition is false.
		if( sourceBeanId == null || sourceBeanId.equals( "")) {
			logEvent( this, "err", "User Input Panel beanId not specified");
			return conditionTrue;
		}

		if( fieldName == null || fieldName.equals( "")) {
			logEvent( this, "err", "Input field name not specified");
			return conditionTrue;
		}

		try {
			// The configured values are resolved into a copy, so every evaluation reads the
			// current wizard data.
			resolvedValues = new String[values.length];
			for (int i = 0; i < values.length; i++){
				resolvedValues[i] = getWizardBean().getWizard()
												.getServices().resolveString(values[i]);
			}

			WizardBean wb = getWizardBean().getWizardTree()
										   .getBean( sourceBeanId);
			if( wb instanceof GenericUserInputPanel) {
				GenericUserInputPanel panel = (GenericUserInputPanel) wb;
				
				Object fieldValue = panel.getValue( fieldName);
				// A field value that is not a String[] gives false without logging.
				if( fieldValue != null && fieldValue instanceof String[]) {
					userInput = (String[]) panel.getValue( fieldName);				
					conditionTrue = compareValues( userInput);
				}
			}
			else {
				logEvent( this, "err", "Bean id " +
										   sourceBeanId +
										   " is not a " +
										   GenericUserInputPanel.class.getName() +
										   " bean id");
			}
		}
		catch ( Exception e) {
			logEvent( this, "err", "Generic user input condition " + e.getMessage());
		}	

		return conditionTrue;
	}
	

    /**
    * @return int
    */
	public int getComparison() {
		return comparison;
	}
	

    /**
    * @return int
    */
	public int getComparisonType() {
		return comparisonType;
	}
	
	
    /**
    * @return String
    */
	public String getFieldName() {
		return fieldName;
	}
	

    /**
    * @return int
    */
	public int getMatchType() {
		return matchType;
	}
	

    /**
    * @return String
    */
	public String getSourceBeanId() {
		return sourceBeanId;
	}
	

    /**
    * @return String[]
    */
	public String[] getValues() {
		return values;
	}
	

    /**
    * @param comparison int
    */
	public void setComparison( int comparison) {
		this.comparison = comparison;
	}
	

    /**
    * @param comparisonType int
    */
	public void setComparisonType( int comparisonType) {
		this.comparisonType = comparisonType;
	}
	

    /**
    * @param fieldName String
    */
	public void setFieldName( String fieldName) {
		this.fieldName = fieldName;
	}
	

    /**
    * @param matchType int
    */
	public void setMatchType( int matchType) {
		this.matchType = matchType;
	}
	

    /**
    * @param sourceBeanId String
    */
	public void setSourceBeanId( String sourceBeanId) {
		this.sourceBeanId = sourceBeanId;
	}
	

    /**
    * @param values String[]
    */
	public void setValues( String[] values) {
		// The caller's array is stored without a copy; evaluateTrueCondition resolves a copy of it.
		this.values = values;
	}
	
}
