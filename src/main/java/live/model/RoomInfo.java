/*
 * Declares an empty class with no fields or methods.
 */
package live.model;

public class RoomInfo {
}
