/*
 * Declares an empty public class holding no fields or methods.
 */
package engineapi.config;

public class EngineApi
{
}
