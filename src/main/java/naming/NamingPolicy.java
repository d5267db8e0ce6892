/*
 * Lists five naming policy choices; no behavior is attached to them.
 */
package naming;

public enum NamingPolicy
{
	NO_POLICY,
	IDENTITY,
	CAMEL_CASE,
	PASCAL_CASE,
	LOWER_CASE_WITH_UNDERSCORES
}
