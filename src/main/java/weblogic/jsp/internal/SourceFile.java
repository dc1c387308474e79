/*
 * Caches a source file's text buffer and token stream under a per-file lock, and leaves lexing,
 * incremental relexing, parsing and checking to the subclass. Text comes first from the loaded
 * buffer, then from the edited in-memory copy; otherwise it is read from disk in the file's
 * encoding on every call. Tokens are lexed lazily from that text and kept until unload.
 * replaceText splices an edit into the text, installs the result as both buffers and relexes
 * incrementally. check and masterCheck both call _check with a fresh dependency set.
 */
package weblogic.jsp.internal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import weblogic.jsp.compiler.IAst;
import weblogic.jsp.compiler.ILanguage;
import weblogic.jsp.compiler.ILocator;
import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.compiler.ITokenStream;
import weblogic.jsp.internal.text.StringTextBuffer;
import weblogic.jsp.wlw.filesystem.IFile;

/**
 * A source file of a compile project; lexing, parsing and checking are left to the subclass.
 */
public abstract class SourceFile {
  protected final CPL _cpl;
  private final IFile _ifile;
  private final ILanguage _language;
  private final Object _lock = new Object();
  // null: the platform default
  private volatile String _encoding;

  /**
   * Edited text that unload keeps, so after unload getTextBuffer returns the edit rather than the
   * disk contents.
   */
  protected ITextBuffer _inMemoryCruft;
  protected ITextBuffer _textBuffer;
  protected ITokenStream _tokenStream;
  // true once the text is held for editing; whitespace and comments are then lexed too
  protected boolean _loaded;
  /**
   * Nothing in this class sets this flag, so it stays false unless the subclass sets it.
   */
  protected boolean _hasBeenChecked;

  public SourceFile(CPL cpl, IFile ifile, ILanguage language) {
    _cpl = cpl;
    _ifile = ifile;
    _language = language;
  }

  public IFile getIFile() {
    return _ifile;
  }

  public ILanguage getLanguage() {
    return _language;
  }

  public Object getLock() {
    return _lock;
  }

  public String getEncoding() {
    return _encoding;
  }

  public void setEncoding(String encoding) {
    _encoding = encoding;
  }

  public boolean hasBeenChecked() {
    return _hasBeenChecked;
  }

  public ITextBuffer getTextBuffer() {
    synchronized (getLock()) {
      if (_textBuffer != null) {
        return _textBuffer;
      }
      if (_inMemoryCruft != null) {
        return _inMemoryCruft;
      }
    }
    // The disk read happens outside the lock and is not cached. An unknown encoding name makes
    // Charset.forName throw, and read errors are rethrown unchecked.
    String encoding = getEncoding();
    try {
      byte[] bytes = Files.readAllBytes(Paths.get(_ifile.getDisplayPath()));
      return new StringTextBuffer(new String(bytes,
          encoding == null ? Charset.defaultCharset() : Charset.forName(encoding)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public ITokenStream getTokenStream() {
    synchronized (getLock()) {
      if (_tokenStream == null) {
        // Lexing under the lock lets concurrent callers share one stream. getTextBuffer takes the
        // same lock again, which works because Java monitors are reentrant.
        _tokenStream = lex(getTextBuffer());
      }
      return _tokenStream;
    }
  }

  public IAst getAst() {
    // No AST is cached, so each call parses again.
    return parse(getTokenStream());
  }

  // replaces deletedSize chars at offset with text, and relexes through incLex
  public void replaceText(int offset, int deletedSize, String text) {
    synchronized (getLock()) {
      String old = getTextBuffer().getText();
      _inMemoryCruft = _textBuffer = new StringTextBuffer(
          old.substring(0, offset) + text + old.substring(offset + deletedSize));
      // The new buffer is assigned before incLex runs, because incLex receives only offsets and
      // sizes. _tokenStream is still null here if the file was never lexed.
      _tokenStream = incLex(_tokenStream, offset, deletedSize, text.length());
      // Marks the text as held for editing, so later lexes also produce whitespace and comment
      // tokens.
      _loaded = true;
    }
  }

  public ILocator check(IAst ast, Set outdatedSourceFiles, Object trackingObject) {
    return masterCheck(ast, outdatedSourceFiles, trackingObject, null);
  }

  public ILocator masterCheck(IAst ast, Set outdatedSourceFiles, Object trackingObject,
                              Object subClassExtraInfo) {
    // A new dependency set is made for each check, so dependencies from one check never carry into
    // another.
    return _check(ast, outdatedSourceFiles, trackingObject, new HashSet<IFile>(),
                  subClassExtraInfo);
  }

  // drops the loaded text and tokens; _inMemoryCruft stays
  public void unload() {
    synchronized (getLock()) {
      // After this, getTextBuffer falls back to _inMemoryCruft or the disk, and the next
      // getTokenStream lexes again.
      _textBuffer = null;
      _tokenStream = null;
      _loaded = false;
    }
  }

  protected abstract ITokenStream lex(ITextBuffer buf);

  protected abstract ITokenStream incLex(ITokenStream oldTokenStream, int startingOffset,
                                         int deletedSize, int insertedSize);

  protected abstract IAst parse(ITokenStream tokenStream);

  public abstract ILocator _check(IAst ast, Set outdatedSourceFiles, Object trackingObject,
                                  Set<IFile> fileDeps, Object subClassExtraInfo);
}
