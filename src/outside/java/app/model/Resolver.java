/*
 * Declares queries over syntax nodes: expressions, declarations, scopes, owners and statements.
 * They return symbols, elements, conditions, outcomes, types, aliases, member collections and
 * sizes, along with many boolean predicates. The four methods register, release, bind and visit
 * return nothing and act only through the implementation. The interface fixes only signatures, so
 * an implementation decides how these results relate and what its lookups return for unknown
 * nodes.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collection;

import elements.Alias;
import elements.Condition;
import elements.Element;
import elements.Outcome;
import elements.Symbol;
import elements.Term;
import elements.Variant;

import literals.StringLiteral;

import nodes.Decl;
import nodes.Expr;
import nodes.Owner;
import nodes.Scope;
import nodes.Statement;

import typing.TypeRef;

public interface Resolver {
    Symbol symbolOfExpr(Expr expr);

    boolean isRoot(Scope scope);

    boolean isAbstract(Owner owner);

    boolean isSatisfied(Condition condition);

    boolean isHidden(Decl decl);

    boolean isPinned(Decl decl);

    boolean isNested(Scope scope);

    Element lowerElement(Expr expr);

    /**
     * Index meanings and valid ranges for this and the other int-indexed lookups are left to the
     * implementation.
     */
    Condition conditionAt(Expr expr, int index);

    Condition conditionFor(StringLiteral literal);

    Term termOf(Expr expr);

    Element elementOfAlias(Alias alias);

    /**
     * Returns nothing, so any effect of registering or releasing a declaration lives wholly in the
     * implementation.
     */
    void register(Decl decl);

    boolean accepts(TypeRef type, Scope scope);

    int ownerSize(Owner owner);

    boolean isSimple(Expr expr);

    boolean isMarked(Decl decl);

    Element upperElement(Expr expr);

    boolean isClosed(Scope scope);

    Outcome outcomeOfOwner(Owner owner);

    Expr normalize(Expr expr);

    void release(Decl decl);

    TypeRef typeAt(Scope scope, int index);

    Condition statementCondition(Statement statement, int index);

    Mapping mappingOf(Owner owner);

    Condition declCondition(Decl decl, int index);

    boolean isSealed(Owner owner);

    boolean sameDecl(Decl first, Decl second);

    Element elementWithFlag(Decl decl, boolean flag);

    Variant variantOf(Expr expr);

    Attachment attachmentOf(Decl decl);

    boolean isBroken(Decl decl);

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time.
     */
    Outcome combine(ArrayList list);

    Outcome merge(Decl first, Decl second);

    int exprSize(Expr expr);

    boolean isLoose(Decl decl);

    boolean isPlaceholder(Decl decl);

    Alias aliasOf(Decl decl);

    /**
     * Returns a raw Collection; callers must cast its elements.
     */
    Collection membersOf(Scope scope);

    boolean sameScope(Scope first, Scope second);

    boolean isLocal(Scope scope);

    Element baseElement(Expr expr);

    Symbol symbolOfDecl(Decl decl);

    void visit(Expr expr);

    boolean isStatic(Scope scope);

    Element elementOfTerm(Term term);

    Statement statementOf(Decl decl);

    Element elementOfDecl(Decl decl);

    void bind(Decl decl, Scope scope);

    Owner ownerOf(Decl decl);

    Element resolveTerm(Term term);

    Outcome outcomeOfCondition(Condition condition);

    boolean isComposite(Expr expr);

    Decl unwrap(Decl decl);

    boolean isShared(Scope scope);

    /**
     * Also returns a raw Collection, so callers must cast its elements.
     */
    Collection partsOf(Decl decl);

    int indexOfType(TypeRef type);

    boolean isAccepted(Outcome outcome);

    Outcome outcomeOfExpr(Expr expr);

    int scopeSize(Scope scope);

    int conditionIndex(Condition condition);

    boolean isValid(Scope scope);

    int statementSize(Statement statement);
}
