// Stand-in for Firebase's user-agent publisher (minified ba.g).
package ba;

public interface g_2 {
}
