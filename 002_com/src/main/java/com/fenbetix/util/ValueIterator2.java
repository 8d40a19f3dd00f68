/*
 * Returns the value of each node from nextNode, reusing the inherited hash-table traversal.
 */
package com.fenbetix.util;

// 这个类实现了存值的迭代器，与keyiterator只在next方法中有区别
// 如果有什么遗漏请翻看HashIterator的注释，在里面有说明
class ValueIterator2 extends HashIterator {
	ValueIterator2(AbstractHashMap entrymap) {
		super(entrymap);
	}

	public Object next() {
		return nextNode().value;
	}
}
