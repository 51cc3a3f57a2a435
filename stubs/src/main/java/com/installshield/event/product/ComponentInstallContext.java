// Stand-in (type only) for the installer framework's context of component install events (onInstalling<id>,
// onInstalled<id> of a component).
package com.installshield.event.product;

public class ComponentInstallContext {
}
