/**
 * An empty class whose Class object opens resource streams.
 */
public class ResourceBase {
}
