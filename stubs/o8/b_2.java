// Stand-in for Crashlytics' breadcrumb source (minified o8.b): takes the handler its breadcrumbs go to.
package o8;

public interface b_2 {
    void a(a_2 handler);
}
