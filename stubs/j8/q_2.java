// Stand-in for Firebase components' Qualified (minified j8.q): a component type under a qualifier.
package j8;

public final class q_2<T> {
}
