/*
 * Returns the four-character text "null", not a null reference.
 */
package com.brivitro.web.client;

public class WebURL {
    
    public static String getEr_Code(){
        return "null";
    }
}
