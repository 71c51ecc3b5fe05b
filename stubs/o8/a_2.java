// Stand-in for Crashlytics' breadcrumb handler (minified o8.a).
package o8;

public interface a_2 {
}
