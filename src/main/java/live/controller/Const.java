/*
 * Declares an empty class with no members or behaviour.
 */
package live.controller;

public class Const {
}
