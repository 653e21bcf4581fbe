// Stand-in for ru.alexbykov.nopermission.PermissionHelper (no registry serves it): SplashActivity only
// declares a field of this type.
package ru.alexbykov.nopermission;

public class PermissionHelper {
}
