/*
 * Declares an empty class with no members or behaviour.
 */
package com.fenbetix.util;

class RecordTableAccess
{
}
