/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package np.com.softwel.nwash_uns;

public class JSONParser {
}
