/*
 * Two static fields, null until assigned; nothing here sets them.
 */
package sharing;

/** Share settings the application sets at start; shareText goes along with shared images. */
public final class Sharing {
    public static ShaderProvider provider;
    public static String shareText;
}
