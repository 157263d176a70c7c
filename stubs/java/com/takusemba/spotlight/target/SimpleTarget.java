// Plain stand-in for the spotlight library's target type (not the real thing): MainActivity only
// declares a field of this type.
package com.takusemba.spotlight.target;

public class SimpleTarget {
}
