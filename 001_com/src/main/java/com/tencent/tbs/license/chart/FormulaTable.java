package com.tencent.tbs.license.chart;

import java.util.HashMap;
import java.util.Map;

/** Formulas by name: the predefined formulas, or the symbols. */
public class FormulaTable {
	private final Map<String, FormulaDefinition> definitions = new HashMap<String, FormulaDefinition>();

	/** One named formula: its root node. */
	public static class FormulaDefinition {
		public final FormulaBase root;

		public FormulaDefinition(FormulaBase root) {
			this.root = root;
		}
	}

	public void define(String name, FormulaBase root) {
		// Defining the same name again replaces the earlier definition.
		definitions.put(name, new FormulaDefinition(root));
	}

	public FormulaDefinition lookup(String name) {
		return definitions.get(name);
	}

	public FormulaBase getSymbol(String name) {
		FormulaDefinition definition = lookup(name);
		// Null both for an unknown name and for a definition whose root is null.
		return definition == null ? null : definition.root;
	}
}
