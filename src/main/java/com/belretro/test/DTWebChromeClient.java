/*
 * An empty public class in the test package, with no members.
 */
package com.belretro.test;

public class DTWebChromeClient {

}
