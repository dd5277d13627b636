/*
 * Subclass of Excel with no members of its own.
 */
package cysalia.poi;

public class Xls extends Excel
{

}
