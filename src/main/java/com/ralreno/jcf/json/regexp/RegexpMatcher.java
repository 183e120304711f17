package com.ralreno.jcf.json.regexp;

/**
 * Interface for using a regexp matcher to parse text.
 * 
 */
public interface RegexpMatcher {

	/** Returns <code>true</code> if the regexp matches the field
	 * @param regexpStr
	 * @return <code>true</code> if the regexp matches the field, otherwise <code>false</code>.
	 */
    public boolean matches(String regexpStr);
    
    /** Returns the group that the regexp found if it matches otherwise <code>null</code>.
     * @param fldtext text to be matched
     * @param group the group number to look for.
     * @return the group found.  Otherwise <code>null</code> if nothing was found.
     */
    public String getGroupIfMatches(String fldtext, int group);

}
