// Stand-in for Firebase's heartbeat consumer (minified e9.e).
package e9;

public interface e_2 {
}
