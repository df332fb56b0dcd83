// Stand-in for the analytics connector's component key.
package measurement;

public class ConnectorKey {
}
