/*
 * Evaluates an infix expression of Integer constants, Values holding Integers and the shared
 * operators with two stacks, one for operands and one for pending operators. The result is cached
 * in the inherited field and recomputed only after valueChanged, which each Value element calls,
 * marks it invalid. Any failure logs the expression and yields 0.
 */
package calvadex.data;

import java.util.Stack;
import java.util.logging.Logger;

/**
 * Integer computed from an infix array of Integers, Values and the Function constants. It is
 * recomputed when any Value part changes, so its own listeners hear of the new result.
 */
public class ValueCalculatedInteger extends Value<Integer> implements ValueChangedListener {
	private static final Logger log = Logger.getLogger(ValueCalculatedInteger.class.getName());
	
	/**
	 * Shared operator singletons; weight 5 for *, / and % binds tighter than 10 for + and -.
	 */
	public static Function PLUS = new Plus();
	public static Function MINUS = new Minus();
	public static Function DIVIDE = new Divide();
	public static Function MOD = new Mod();
	public static Function TIMES = new Times();
	public static Function OPEN = new Open();
	public static Function CLOSE = new Close();
	
	private Object[] calculation;
	private boolean valueInvalid = true;

	public ValueCalculatedInteger(Object[] calculation) {
		// No listener exists yet, so storing this placeholder fires no event; the real result
		// comes on the first getValue.
		super(0);
		this.calculation = calculation;
		for (Object o: calculation) {
			if (o instanceof Value) {
				Value v = (Value)o;
				v.addValueChangedListener(this);
			}
		}
	}

	/**
	 * For {2, PLUS, 3, TIMES, 4}: TIMES is pushed above PLUS because 10 > 5, then the final loop
	 * runs TIMES (12) and PLUS (14).
	 */
	public Integer getValue() {
		if (valueInvalid) {
			try {
				Stack<Integer> terms = new Stack<Integer>();
				Stack<Function> functions = new Stack<Function>();

				for (Object o: calculation) {
					if (o instanceof Function) {
						Function f = (Function)o;
						// Runs pending operators of lower or equal weight, so equal weights run left
						// to right. An Open, weighing 50, stops this for the arithmetic operators.
						while (functions.size()>0 && f.mustColapse(functions.peek())) {
							functions.pop().execute(terms);
						}
						// Close has already run everything down to the Open, so this pop discards
						// the Open.
						if (f instanceof Close) {
							functions.pop();
						}
						else {
							functions.push(f);
						}
					}
					else if (o instanceof Value) {
						terms.push((Integer)((Value)o).getValue());
					}
					else if (o instanceof Integer) {
						terms.push((Integer)o);
					}
				}

				// An unmatched Open left here runs its empty execute and is dropped.
				while (functions.size()>0) {
					functions.pop().execute(terms);
				}
				
				// Listeners are notified only when the result differs from the cached one.
				super.setValue(terms.pop());
			}
			catch (Exception e) {
				// Reached on division or modulo by zero, too few operands, or a non-Integer Value.
				log.severe("Error executing: "+buildMathString());
				super.setValue(0);
			}
			// Listeners of this value hear of a change when getValue recomputes.
			valueInvalid = false;
		}
		return super.getValue();
	}
	
	/**
	 * Joins the elements with no separator, for example 2+3*4.
	 */
	private String buildMathString() {
		StringBuffer sb = new StringBuffer();
		for (Object o: calculation) {
			sb.append(o);
		}
		return sb.toString();
	}

	/**
	 * Value hat sich geändert... Es muss neu berechnet werden
	 */
	public void valueChanged(Value value, Object oldValue) {
		valueInvalid = true;
		getValue();
	}
	
	abstract static class Function {
		int weight;
		String symbol;
		
		Function(int weight, String symbol) {
			this.weight = weight;
			this.symbol = symbol;
		}
		
		/**
		 * True when the pending operator weighs at most this one, so it must run first.
		 */
		boolean mustColapse(Function function) {
			if (function.weight <= weight) {
				return true;
			}
			return false;
		}
		
		abstract void execute(Stack<Integer> terms);
		
		public String toString() {
			return symbol;
		}
	}
	
	static class Plus extends Function {
		private Plus() {
			super(10, "+");
		}
		
		void execute(Stack<Integer> terms) {
			terms.push(terms.pop()+terms.pop());
		}
	}
	
	static class Minus extends Function {
		private Minus() {
			super(10, "-");
		}
		
		void execute(Stack<Integer> terms) {
			// The first pop is the right operand: for 7 - 2 the pops give 2, then 7, and 5 is
			// pushed.
			int i1 = terms.pop();
			int i2 = terms.pop();
			terms.push(i2 - i1);
		}
	}
	
	static class Times extends Function {
		private Times() {
			super(5, "*");
		}
		
		void execute(Stack<Integer> terms) {
			terms.push(terms.pop()*terms.pop());
		}
	}

	static class Divide extends Function {
		private Divide() {
			super(5, "/");
		}
		
		void execute(Stack<Integer> terms) {
			int i1 = terms.pop();
			int i2 = terms.pop();
			terms.push(i2 / i1);
		}
	}

	static class Mod extends Function {
		private Mod() {
			super(5, "%");
		}
		
		void execute(Stack<Integer> terms) {
			int i1 = terms.pop();
			int i2 = terms.pop();
			terms.push(i2 % i1);
		}
	}

	static class Open extends Function {
		private Open() {
			super(50, "(");
		}
		
		/**
		 * Never runs pending operators, so each parenthesised group starts a fresh level.
		 */
		boolean mustColapse(Function function) {
			return false;
		}

		void execute(Stack<Integer> terms) {
			
		}
	}

	static class Close extends Function {
		private Close() {
			super(50, ")");
		}
		
		boolean mustColapse(Function function) {
			return !(function instanceof Open); 
		}

		void execute(Stack<Integer> terms) {
			
		}
	}
}
