/*
 * Turns a list of Java type names into one signature string. Each name is first mapped in place to
 * a short wire name. The list is then reversed so that a container name can wrap the element names
 * that followed it. Finally it is reversed back and joined. The caller's list is changed rather
 * than copied, so it holds the rewritten names afterwards.
 */
package anr.watchdog.wire;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

public final class SignatureBuilder {
  
  /**
   * Names matched below map alike in boxed and primitive form, so "int" and "java.lang.Integer"
   * both become "int32". Any unmatched name passes through unchanged, while "java.lang.Character"
   * throws IllegalArgumentException.
   */
  public static String buildSignature(ArrayList<String> types) {
    StringBuffer bufSig = new StringBuffer();

    int INTSIZE = types.size();
    for (int i = 0; i < INTSIZE; i++) {
      String className = types.get(i);
      if (className.equals("java.lang.Integer")) {
        className = "int32";
      }else if(className.equals("int")){
        className = "int32";
      } else if (className.equals("java.lang.Boolean")) {
        className = "bool";
      } else if(className.equals("boolean")){
        className = "bool";
      } else if (className.equals("java.lang.Byte")) {
        className = "char";
      } else if(className.equals("byte")){
        className = "char";
      } else if (className.equals("java.lang.Double")) {
        className = "double";
      } else if(className.equals("double")){
        className = "double";
      } else if (className.equals("java.lang.Float")) {
        className = "float";
      } else if(className.equals("float")){
        className = "float";
      } else if (className.equals("java.lang.Long")) {
        className = "int64";
      } else if(className.equals("long")){
        className = "int64";
      } else if (className.equals("java.lang.Short")) {
        className = "short";
      } else if(className.equals("short")){
        className = "short";
      } else if (className.equals("java.lang.Character")) {
        throw new IllegalArgumentException( "can not support java.lang.Character");
      } else if(className.equals("java.lang.String")){
        className = "string";
      } else if(className.equals("java.util.List")){
        className = "list";
      } else if(className.equals("java.util.Map")){
        className = "map";
      }

      // The second pass reads these rewritten names from the same list.
      types.set(i, className);
    }
    // Walk the reversed list so container types wrap their element types in angle brackets
    Collections.reverse(types);
    // A container name that was last in the original order sits at index 0 here, so set(i - 1)
    // throws IndexOutOfBoundsException. Closing brackets attach to the last element of the wrapped
    // type, so [List, List, Integer] gives "list<list<int32>>". "Array" only matches when a caller
    // passes that exact name.
    ArrayDeque<Integer> ends = new ArrayDeque<Integer>();
    // ends is a stack of indexes, each marking the last element of a finished type in reversed
    // order. A list pops one end and a map pops two, and each pushes back the end of its whole
    // wrapped type.
    for (int i = 0; i < types.size(); i++) {
      String className = types.get(i);
      if (className.equals("list")) {
        types.set(i - 1, "<" + types.get(i - 1));
        int end = ends.pop();
        types.set(end, types.get(end) + ">");
        ends.push(end);
      } else if (className.equals("map")) {
        types.set(i - 1, "<" + types.get(i - 1));
        int keyEnd = ends.pop();
        types.set(keyEnd, types.get(keyEnd) + ",");
        // Trace of [Map, String, Integer], which reverses to [int32, string, map]. Ends 0 and 1
        // are pushed. At map, index 1 becomes "<string", then pop 1 makes it "<string,", pop 0
        // makes "int32>", and 0 is pushed back. With only one end on the stack, the closing ">"
        // falls back to index 0.
        int valEnd = ends.isEmpty() ? 0 : ends.pop();
        types.set(valEnd, types.get(valEnd) + ">");
        ends.push(valEnd);
      } else if (className.equals("Array")) {
        types.set(i - 1, "<" + types.get(i - 1));
        int end = ends.pop();
        types.set(end, types.get(end) + ">");
        ends.push(end);
      } else {
        ends.push(i);
      }
    }
    // Restoring the original order puts each container name right before its "<", giving
    // "map<string,int32>".
    Collections.reverse(types);
    for (String className : types) {
      bufSig.append(className);
    }

    return bufSig.toString();
  }
}
