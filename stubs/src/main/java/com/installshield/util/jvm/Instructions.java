// Stand-in (type only) for the installer framework's launcher instructions, filled by the platform extra.
package com.installshield.util.jvm;

public class Instructions {
}
