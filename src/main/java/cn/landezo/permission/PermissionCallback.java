package cn.landezo.permission;

/**
 * Declares no methods; PermissionFragment casts its callback field to ViewBinder.
 */
public interface PermissionCallback {
}
