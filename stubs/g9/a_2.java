// Stand-in for Firebase components' Deferred (minified g9.a): a dependency that may arrive later; a_3 is told when it does.
package g9;

public interface a_2 {

    interface a_3 {
        void g(b_2 provider);
    }
}
