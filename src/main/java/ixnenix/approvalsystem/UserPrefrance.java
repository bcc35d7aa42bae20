/*
 * A plain mutable holder whose fields are all public strings that start empty rather than null, so
 * a fresh instance reads as holding no data.
 */
package ixnenix.approvalsystem;

/**
 * The signed-in user's values that ConstantData.setUserData keeps in the preferences.
 */
public class UserPrefrance {
	public String IsLogin = "";
	public String LoginType = "";
	public String UserID = "";
	public String UserName = "";
	public String userDispName = "";
	public String FinalAPIKEY = "";
	public String SEARCHBOOKARRAYDATACONSTANT = "";
	public String LIBRARY_SEARCH_EDITTEXT = "";
	public String LIBRARY_SEARCH_RADIOBUTTON = "";
}
