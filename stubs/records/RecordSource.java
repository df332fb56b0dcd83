// Stand-in for a value pair record.
package records;

public class RecordSource {
    public Object primaryValue;
    public Object secondaryValue;
}
