/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.calvoto.gcounty.delegator;

public class Plugin {

}
