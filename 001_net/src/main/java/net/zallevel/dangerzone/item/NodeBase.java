/*
 * An empty class with no fields, methods or constructors of its own.
 */
package net.zallevel.dangerzone.item;

public class NodeBase {
}
