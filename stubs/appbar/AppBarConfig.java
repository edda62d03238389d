// Stand-in for the navigation library's app bar configuration, which is not served here; the app
// only declares a field of this type.
package appbar;

public class AppBarConfig {
}
