/*
 * Names the request parameter key that carries an explore search query.
 */
package com.ixtaren.lib.types;

public interface Explore$Params {

	public static final String QUERY = "query";	

}
