// Stand-in for the one-argument function interface (minified o.a) that AppLovin's ad code hands values to.
package o;

public interface a_2 {
    Object apply(Object value);
}
