/*
 * Evaluates a condition string as a boolean by recursive descent over one shared DsdParse cursor.
 * eval resets the cursor and calls boolExpr, which joins terms from boolTerm with and/or; boolTerm
 * compares integer factors or, failing that, two string factors. A parenthesized factor recurses
 * back into boolExpr, and in lists go to DsdInfactor. Each step reads on from where the last one
 * stopped, so the calls must run in grammar order.
 */
package com.symbol.emdk.wizard.core.dsd;

/*
 * 
 * Expression can evaluate to boolean (e.g. "(M1602==1) && (M0824==5)" )
 * or string (e.g. "[M0800]MR Device")
 * 
 */

public class DsdExpression {
		
	/**
	 * Codes from boolOp; 0 means no operator was found.
	 */
	static final int BOOLOP_AND    = 1;
	static final int BOOLOP_OR     = 2;

	/**
	 * Codes from relop, with 0 meaning no relational operator; several spellings map to one code.
	 */
	static final int RELOP_EQ      = 1;
	static final int RELOP_NE      = 2;
	static final int RELOP_LE      = 3;
	static final int RELOP_GE      = 4;
	static final int RELOP_LT      = 5;
	static final int RELOP_GT      = 6;
	static final int RELOP_IN      = 7;
	static final int RELOP_NI      = 8;

	private String     m_expr;
	private DsdParse   m_parse;
	private Dsd        m_dsd;

	public DsdExpression( String expr, Dsd dsd ) {
		m_expr  = expr;
		m_parse = new DsdParse( m_expr, dsd );
		m_dsd   = dsd;
	}


	/*
	 * integer factor: a simple integer, a bracketed parm value, or
	 * a boolean expression enclosed by parentheses
	 * @return int value for the computation
	 */

	public int intFactor( ) throws DsdExpressionException, XmlParseException, DsdException {
		// Marks the factor's start so a missing closing mark can rewind before throwing.
		m_parse.save();
		if ( m_parse.parseLiteral("(") ) {
			// A parenthesized group yields 1 or 0, so a boolean can join an integer comparison,
			// e.g. (1==1)==1.
			boolean e = boolExpr();
			if ( m_parse.parseLiteral(")") )
				return e ? 1 : 0;
			m_parse.restore();
            throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND );
		}

		if ( m_parse.parseLiteral("[") ) {
			try {
				int p = m_parse.parseParmInt();
				if ( m_parse.parseLiteral("]") )
					return p;
			} catch ( Exception e ) {
				// Failures while reading the parm value are rethrown as DsdException with the same
				// message.
				m_parse.restore();
				throw new DsdException( e.getMessage() );
			}
			m_parse.restore();
			throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND );
		}

		if ( m_parse.parseLiteral("'") ) {
			int p = m_parse.parseInteger();
			if ( m_parse.parseLiteral("'") )
				return p;
			m_parse.restore();
			throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND );
		}

		return m_parse.parseInteger();
	}


	/*
	 * String factor: a string enclosed within single quotes, a bracketed string value
	 * @return string value 
	 */

	public String stringFactor( ) throws DsdExpressionException, XmlParseException, DsdParseException {
		m_parse.save();
		if ( m_parse.parseLiteral("[") ) {
			String p = m_parse.parseParmStr();
			if ( m_parse.parseLiteral("]") )
				return p;
			m_parse.restore();
			throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND );
		}

		if ( m_parse.parseLiteral("'") ) {
			String p = m_parse.parseUpTo("'");
			if ( m_parse.parseLiteral("'") )
				return p;
			m_parse.restore();
			throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND );
		}

		throw new DsdExpressionException( DsdExpressionException.ERR_FACTOR_NOT_FOUND );
	}
	
	private int relop() {
		// Two-character forms are tried before < and >, so <= is not read as < followed by a stray
		// =.
		if ( m_parse.parseLiteral("==") )
			return RELOP_EQ;
		if ( m_parse.parseLiteral("!=") )
			return RELOP_NE;
		if ( m_parse.parseLiteral("<=") )
			return RELOP_LE;
		// The &lt and &gt spellings let operators be written as escaped XML text.
		if ( m_parse.parseLiteral("&lt=") )
			return RELOP_LE;
		if ( m_parse.parseLiteral("=<") )
			return RELOP_LE;
		if ( m_parse.parseLiteral("=&lt") )
			return RELOP_LE;
		if ( m_parse.parseLiteral(">=") )
			return RELOP_GE;
		if ( m_parse.parseLiteral("&gt=") )
			return RELOP_GE;
		if ( m_parse.parseLiteral("=>") )
			return RELOP_GE;
		if ( m_parse.parseLiteral("=&gt") )
			return RELOP_GE;
		if ( m_parse.parseLiteral("<") )
			return RELOP_LT;
		if ( m_parse.parseLiteral("&lt") )
			return RELOP_LT;
		if ( m_parse.parseLiteral(">") )
			return RELOP_GT;
		if ( m_parse.parseLiteral("&gt") )
			return RELOP_GT;
		if ( m_parse.parseLiteral("in") )
			return RELOP_IN;

		if ( m_parse.parseLiteral("!in") )
			return RELOP_NI;
		if ( m_parse.parseLiteral("not in") )
			return RELOP_NI;
		return 0;
	}
	
	private DsdInfactor inOpFactor( ) throws XmlParseException, DsdExpressionException {
		if ( !m_parse.parseLiteral("(") )
			throw new DsdExpressionException( DsdExpressionException.ERR_INFACTOR_NOT_FOUND );
		// Everything up to the next ) becomes the list text, so the list cannot contain
		// parentheses.
		String in = m_parse.parseUpTo(")");
		DsdInfactor inf = new DsdInfactor( in, m_dsd );
		if ( !inf.isValid() )
			throw new DsdExpressionException( DsdExpressionException.ERR_INFACTOR_NOT_FOUND );
		if ( !m_parse.parseLiteral(")") )
			throw new DsdExpressionException( DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND );
		return inf;
	}

	/*
	 * a term is either an integer comparison chain or, if no integer factor
	 * can be parsed, a string comparison
	 */
	private boolean boolTerm() throws DsdExpressionException {
		int f1;
		try {
			f1 = intFactor();
			int o;
			// Comparisons chain left to right, each feeding its 0 or 1 into the next: 5>3==1 gives
			// 1, then 1==1 gives 1, true. A lone factor is true when nonzero.
			while ( ( o=relop() ) != 0 ) {
				try {
					switch ( o ) {
					case RELOP_EQ:
						f1 = ( f1 == intFactor() )  ? 1 : 0;
						break;
					case RELOP_NE:
						f1 = ( f1 != intFactor() )  ? 1 : 0;
						break;
					case RELOP_LE:
						f1 = ( f1 <= intFactor() )  ? 1 : 0;
						break;
					case RELOP_GE:
						f1 = ( f1 >= intFactor() )  ? 1 : 0;
						break;
					case RELOP_LT:
						f1 = ( f1 <  intFactor() )  ? 1 : 0;
						break;
					case RELOP_GT:
						f1 = ( f1 >  intFactor() )  ? 1 : 0;
						break;
					case RELOP_IN:
						{
							DsdInfactor inf = inOpFactor();
							f1 = ( inf.test(f1)        )  ? 1 : 0;
						}
						break;
					case RELOP_NI:
						{
							DsdInfactor inf = inOpFactor();
							f1 = ( inf.test(f1) == false )  ? 1 : 0;
						}
						break;
					}
				} catch ( Exception e ) {
					// A failing comparison is reported and counts as false.
					f1 = 0;
					String m = e.getMessage();
					if ( m != null )
						System.out.println( "Error: " + m );
				}
			}
			
		} catch ( Exception e ) {
			// No integer term could be read, so the term is retried as a string comparison.
			String m = e.getMessage();
			if ( m != null )
				System.out.println( "Error: " + m );

			try {
				String s1 = stringFactor();
				int o = relop();
				String s2 = stringFactor();
				// Strings support only == and !=, ignoring case; any other operator, or none,
				// fails the term.
				switch ( o ) {
				case RELOP_EQ:
					return s1.equalsIgnoreCase( s2 );
				case RELOP_NE:
					return !s1.equalsIgnoreCase( s2 );
				default:
					throw new DsdExpressionException( DsdExpressionException.ERR_UNSUPPORTED_OPERATOR );
				}
			} catch ( Exception e1 ) {
				String m1 = e1.getMessage();
				if ( m1 != null )
					System.out.println( "Error: " + m1 );
				throw new DsdExpressionException( DsdExpressionException.ERR_TERM_NOT_FOUND );
			}
		}

		return f1==0 ? false : true;
	}

	private int boolOp() {
		// and, && and the escaped &amp&amp all give BOOLOP_AND.
		if ( m_parse.parseLiteral("and") )
			return BOOLOP_AND;
		if ( m_parse.parseLiteral("&amp&amp") )
			return BOOLOP_AND;
		if ( m_parse.parseLiteral("&&") )
			return BOOLOP_AND;
		if ( m_parse.parseLiteral("or") )
			return BOOLOP_OR;
		if ( m_parse.parseLiteral("||") )
			return BOOLOP_OR;
		return 0;
	}

	private boolean boolExpr() throws DsdExpressionException {
		boolean t1;
		boolean t2;
		int o;

		// And and or have equal precedence, so terms combine left to right. Once the left side
		// decides an operator's result, the next term is read and the chain goes on.
		t1 = boolTerm();
		while ( ( o = boolOp() ) != 0 ) {
			// The right term is always read, even when skipped, so the cursor moves past it.
			// Example: 1==1 or 0==1 and 0==1 stays true through the or, then true and false gives
			// false.
			t2 = boolTerm();

			if ( o == BOOLOP_AND  &&  ! t1 )
				continue;
			if ( o == BOOLOP_OR   &&    t1 )
				continue;

			switch ( o ) {
			case BOOLOP_AND:
				t1 = t1 & t2;
				break;
			case BOOLOP_OR:
				t1 = t1 | t2;
				break;
			}
		}
		return t1;
	}

	public boolean eval() {
		// Resetting the cursor lets one expression be evaluated repeatedly.
		m_parse.reset();
		try {
			return boolExpr();
		} catch ( Exception e ) {
			// Any failure makes the whole condition false.
			return false;
		}
	}

} // end of class
