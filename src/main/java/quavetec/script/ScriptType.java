/*
 * Declares the two script kinds as enum constants with no other members.
 */
package quavetec.script;

public enum ScriptType {
	QuaveTecFormatScript,
	JavaScript
}
