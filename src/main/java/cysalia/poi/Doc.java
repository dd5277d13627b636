/*
 * Empty subclass of Word that adds no members of its own.
 */
package cysalia.poi;

public class Doc extends Word {

}
