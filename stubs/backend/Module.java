// Stand-in for the app's backend (not servable here): one family of backend modules, see BackendServer.
package backend;

/**
 * One family of backend modules, e.g. "cart" or "user" + "push". Implementations need a public
 * no-argument constructor and a line with their class name in
 * stubs/META-INF/services/backend.Module; BackendServer finds them there with ServiceLoader.
 */
public interface Module {

    /** The values of the "module" form field this class answers, e.g. {"user", "push"}. */
    String[] names();

    /**
     * Answers one call. p holds every form field of the request; store is the server's state.
     * Return Reply.ok(...) or Reply.fail(...), or null when act is unknown (the server then
     * answers errcode "404").
     */
    Reply call(String module, String act, Params p, Store store);
}
