// Stand-in for an outside helper library's FragmentHelper (it can't be had here): the app
// only creates it.
package common.helper;

public class FragmentHelper {
}
