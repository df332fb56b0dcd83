// Stand-in for the Kotlin runtime's Unit.
package core;

public enum UnitValue {
    INSTANCE
}
