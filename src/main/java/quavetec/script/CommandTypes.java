/*
 * Lists the command names a script may use; all except reportvalues also appear as command strings
 * in ScriptRunner.
 */
package quavetec.script;

public enum CommandTypes
{
	buildnet,
	permutenet,
	setseed,
	setupdate,
	append,
	write,
	applypatterntoinput,
	updatencycles,
	updateuntiloutputabovethresh,
	reportvalues,
	resetnetwork,
	resetsimulator,
	resetsimulatorcompletely;
}
