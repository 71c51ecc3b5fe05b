// Stand-in for Crashlytics' native component (minified m8.a); no native crash reporting exists here.
package m8;

public interface a_2 {
}
