// Stand-in for Crashlytics' disabled breadcrumb source (minified o8.c): it has no breadcrumbs, so a handler gets none.
package o8;

public final class c_2 implements b_2 {

    @Override
    public void a(a_2 handler) {
    }
}
