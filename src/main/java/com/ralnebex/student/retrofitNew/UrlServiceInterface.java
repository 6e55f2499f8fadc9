/*
 * Holds string constants: one relative endpoint path and two request parameter key names.
 */
package com.ralnebex.student.retrofitNew;

public interface UrlServiceInterface {
	   public static final String URL_LOGIN = "xxxx/xxxxx/valid_verify_code";

	    public static final String moblie="mobile";
	    public static final String verifyCode = "verifyCode";

}
