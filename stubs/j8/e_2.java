// Stand-in for Firebase components' ComponentFactory (minified j8.e): makes a component from a container.
package j8;

public interface e_2 {
    Object j(r_2 container);
}
